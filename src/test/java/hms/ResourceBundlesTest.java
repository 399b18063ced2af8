/*
 * Reads every Java file under the main source tree once, with its comments blanked, into a map
 * keyed by slash-separated path. Regular expressions then pull out the text keys, message codes
 * and icon names passed to the lookups. Each test checks its set against the bundles: keys and
 * codes resolve, message patterns format, the main frame's compared menu texts differ, and the
 * images load. Minimum counts make a broken scan fail rather than pass on nothing.
 */
package hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every text key, message code and icon name the modelling program's code reads is in its bundle,
 * found by scanning the main sources.
 */
public class ResourceBundlesTest
{
	private static final Map<String, String> sources = new HashMap<>();

	@BeforeClass
	public static void readSources() throws IOException
	{
		read(new File(System.getProperty("basedir", "."), "src/main/java"));
		Messages.startLoader();
	}

	private static void read(File dir) throws IOException
	{
		// listFiles gives null for a path that is not a readable directory, so a missing tree
		// leaves the map empty and the minimum counts fail.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				read(f);
			else if (f.getName().endsWith(".java"))
				sources.put(f.getPath().replace('\\', '/'),
					stripComments(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1)));
		}
	}

	/** The source with its comments blanked; string and character literals are kept. */
	private static String stripComments(String s)
	{
		StringBuilder b = new StringBuilder(s.length());
		int n = s.length();
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			// A literal is copied as it stands up to its closing quote or the line's end, stepping
			// over backslash escapes, so a "//" inside a string is kept.
			if (c == '"' || c == '\'') {
				int j = i + 1;
				while (j < n && s.charAt(j) != c && s.charAt(j) != '\n')
					j += s.charAt(j) == '\\' ? 2 : 1;
				// An unclosed literal at the very end, or an escape on the last character, can
				// push j to n or n+1; clamping keeps the append in bounds.
				j = Math.min(j, n - 1);
				b.append(s, i, j + 1);
				i = j;
			} else if (s.startsWith("//", i)) {
				while (i < n && s.charAt(i) != '\n')
					i++;
				b.append('\n');
			} else if (s.startsWith("/*", i)) {
				int end = s.indexOf("*/", i + 2);
				// The comment becomes one space so tokens on either side do not join; i lands on
				// the closing '/' for the loop to step past, and an unclosed comment runs to the
				// end.
				i = end < 0 ? n : end + 1;
				b.append(' ');
			} else
				b.append(c);
		}
		return b.toString();
	}

	/** Group 1 of every match of the pattern in the sources whose path matches the path pattern. */
	private static TreeSet<String> find(String pathRegex, String regex)
	{
		TreeSet<String> found = new TreeSet<>();
		Pattern p = Pattern.compile(regex);
		for (Map.Entry<String, String> e : sources.entrySet()) {
			if (!e.getKey().matches(pathRegex))
				continue;
			Matcher m = p.matcher(e.getValue());
			while (m.find())
				found.add(m.group(1));
		}
		return found;
	}

	private static final String CALL = "\\bMessages\\s*\\.\\s*get(?:Message|String)\\s*\\(\\s*";

	/** The keys read with Messages.getMessage/getString, also through a local variable. */
	private static TreeSet<String> textKeys()
	{
		TreeSet<String> keys = find(".*", CALL + "\"([^\"]+)\"\\s*\\)");
		Pattern byName = Pattern.compile(CALL + "([A-Za-z_]\\w*)\\s*\\)");
		for (String src : sources.values()) {
			Matcher m = byName.matcher(src);
			while (m.find()) {
				// When the call passes a variable, every string literal assigned to that name
				// anywhere in the same file is taken as a possible key.
				Matcher a = Pattern.compile("\\b" + m.group(1) + "\\s*=\\s*\"([^\"]+)\"").matcher(src);
				while (a.find())
					keys.add(a.group(1));
			}
		}
		// SedimentGrade.getDisplayName reads the key each grade is built with.
		keys.addAll(find(".*", "new\\s+SedimentGrade\\s*\\(\\s*\"[^\"]*\"\\s*,\\s*\"([^\"]+)\""));
		return keys;
	}

	@Test
	public void everyTextKeyTheCodeReadsIsInTheInterfaceBundles()
	{
		TreeSet<String> keys = textKeys();
		// The lower bound makes a broken scan fail here instead of passing over an empty set.
		assertTrue("key scan found too few keys: " + keys.size(), keys.size() > 2000);
		List<String> missing = new ArrayList<>();
		for (String key : keys) {
			String text = Messages.getMessage(key);
			if (text.startsWith("Could not") || text.equals("Unspecified resource"))
				missing.add(key + " -> " + text);
		}
		assertEquals("keys without text: " + missing, 0, missing.size());
	}

	@Test
	public void everyMessageCodeIsInTheMessageBundlesAsAValidPattern()
	{
		TreeSet<String> codes = find(".*",
			"\\bErrorProcessor\\s*\\.\\s*(?:notifyError|getMessage)\\s*\\(\\s*(\\d+)\\s*,");
		assertTrue("code scan found too few codes: " + codes.size(), codes.size() > 1000);
		List<String> missing = new ArrayList<>();
		for (String code : codes) {
			// A lookup whose text starts with "Could not" or equals "Unspecified resource" counts
			// as missing. Otherwise, formatting with "x" for {0} and {1} to {7} passed back as
			// themselves must equal the raw text with only {0} replaced. A pattern with a quote or
			// brace that MessageFormat treats specially fails this.
			String text = Messages.getMessageByCode(Integer.parseInt(code));
			if (text.startsWith("Could not") || text.equals("Unspecified resource"))
				missing.add(code);
			else
				assertEquals(code, text.replace("{0}", "x"),
					MessageFormat.format(text, "x", "{1}", "{2}", "{3}", "{4}", "{5}", "{6}", "{7}"));
		}
		assertEquals("codes without text: " + missing, 0, missing.size());
	}

	/** The reservoir editor asks it on leaving any method, the outflow curve as well as the structures. */
	@Test
	public void theReservoirsMethodChangePromptNamesNoOneMethod()
	{
		assertTrue(!Messages.getMessage("ElementReservoir_ChangeRoutingMethods").contains("structures"));
	}

	@Test
	public void theMenuTextsMainFrameDispatchesOnAreDistinct()
	{
		String frame = ".*/hms/gui/MainFrame[^/]*\\.java";
		// Collects keys whose lookups the main frame's files compare against, plus those used to
		// build menu items; a put that returns an earlier key means two keys share one text.
		TreeSet<String> compared = find(frame,
			"\\.\\s*(?:compareTo|equals|equalsIgnoreCase)\\s*\\(\\s*(?:hms\\.)?" + CALL + "\"([^\"]+)\"");
		assertTrue("dispatch keys found: " + compared, compared.size() >= 20);
		TreeSet<String> keys = new TreeSet<>(compared);
		keys.addAll(find(frame, "new\\s+J(?:CheckBox)?Menu(?:Item)?\\s*\\(\\s*(?:hms\\.)?" + CALL + "\"([^\"]+)\""));
		Map<String, String> byText = new HashMap<>();
		for (String key : keys) {
			String other = byText.put(Messages.getMessage(key), key);
			assertTrue(key + " has the same text as " + other, other == null);
		}
	}

	@Test
	public void everyIconAndImageTheCodeLoadsIsThere() throws IOException
	{
		ResourceBundle icons = ResourceBundle.getBundle("hms.IconResources");
		TreeSet<String> names = find(".*/hms/IconResourceLoader\\.java", "Icons\\.loadIcon\\(\"([^\"]+)\"\\)");
		assertTrue(names.size() > 100);
		names.addAll(find(".*", "\\bIcons\\.(?:getIcon|load)\\(\"([^\"]+)\"\\)"));
		TreeSet<String> paths = find(".*/hms/.*", "\"(Images/[^\"]+)\"");
		for (String name : names)
			paths.add(icons.getString(name));
		for (String path : paths) {
			// A leading slash makes getResource search from the classpath root rather than this
			// test's package, and ImageIO.read returns null when no reader accepts the data.
			java.net.URL url = ResourceBundlesTest.class.getResource(path.startsWith("/") ? path : "/" + path);
			assertNotNull(path, url);
			assertNotNull(path, ImageIO.read(url));
		}
	}
}
