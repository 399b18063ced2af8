package hec.io;

import hec.heclib.util.HecTime;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Writes an object and everything it holds as text that AsciiDeserializer reads back. Each line
 * is TYPE=value:
 * <pre>
 * BEGIN OBJECT=class name      an object; braces enclose its lines
 * {
 * ID=1                         later uses write REFERENCE=1
 * FIELD=name                   a field, followed by its value
 * Integer=5                    Integer, Byte, Short, Long, Float, Double, Character, Boolean,
 *                              String (new lines as \001), Class, and
 * hec.heclib.util.HecTime=value,increment (a second time as minutes,1)
 * BEGIN ARRAY=n, BEGIN VECTOR, BEGIN HASH (keys and values in turn) ... END ...
 * }
 * END OBJECT
 * </pre>
 * Static and transient fields are left out, and so are null values and objects that can't be
 * made again (no public no-argument constructor); in an array or a vector such an element is
 * written as BEGIN OBJECT=null. Non-public fields are read through the object's FieldAccessor
 * methods.
 */
public class AsciiSerializer {
	private final BufferedWriter writer;
	private final Map<Object, Integer> ids = new IdentityHashMap<Object, Integer>();

	public AsciiSerializer(BufferedWriter writer) {
		this.writer = writer;
	}

	/** Writes the object; false on a write error. */
	public boolean serializeObject(Object object) {
		if (object == null) return false;
		try {
			writeObject(object);
			writer.flush();
			return true;
		} catch (IOException e) {
			System.out.println("AsciiSerializer: error writing " + object.getClass().getName() + ": " + e);
			return false;
		}
	}

	private void line(String type, Object value) throws IOException {
		writer.write(value == null ? type : type + "=" + value);
		writer.newLine();
	}

	/** Whether a value of this kind can be written and read back. */
	private static boolean writable(Object value) {
		if (value == null) return false;
		if (simpleType(value) != null || value instanceof HecTime || value instanceof Class) return true;
		Class cls = value.getClass();
		if (cls.isArray()) return true;
		if (!Modifier.isPublic(cls.getModifiers()) || Modifier.isAbstract(cls.getModifiers()) || cls.isEnum()
				|| (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())))
			return false;
		try {
			cls.getConstructor();
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	private static String simpleType(Object value) {
		if (value instanceof Integer) return "Integer";
		if (value instanceof Byte) return "Byte";
		if (value instanceof Short) return "Short";
		if (value instanceof Long) return "Long";
		if (value instanceof Float) return "Float";
		if (value instanceof Double) return "Double";
		if (value instanceof Character) return "Character";
		if (value instanceof Boolean) return "Boolean";
		if (value instanceof String) return "String";
		return null;
	}

	private void writeValue(Object value) throws IOException {
		String type = simpleType(value);
		if (type != null) {
			line(type, type.equals("String") ? value.toString().replace('\n', '\001') : value);
		}
		else if (value instanceof Class) {
			line("Class", ((Class)value).getName());
		}
		else if (value instanceof HecTime) {
			HecTime t = (HecTime)value;
			if (t.timeIncrement() == HecTime.SECOND_INCREMENT) line(HecTime.class.getName(), t.getMinutes() + ",1");
			else line(HecTime.class.getName(), t.value() + "," + t.timeIncrement());
		}
		else if (ids.containsKey(value)) {
			line("REFERENCE", ids.get(value));
		}
		else {
			writeObject(value);
		}
	}

	/** An element that can't be made again is written as a null object, so the ones after it keep their places. */
	private void writeElement(Object element) throws IOException {
		if (writable(element)) {
			writeValue(element);
			return;
		}
		line("BEGIN OBJECT", "null");
		line("{", null);
		line("}", null);
		line("END OBJECT", null);
	}

	private void writeObject(Object object) throws IOException {
		Integer id = ids.size() + 1;
		ids.put(object, id);
		line("BEGIN OBJECT", object.getClass().getName());
		line("{", null);
		line("ID", id);
		if (object.getClass().isArray()) {
			int n = Array.getLength(object);
			line("BEGIN ARRAY", n);
			line("{", null);
			for (int i = 0; i < n; i++) {
				writeElement(Array.get(object, i));
			}
			line("}", null);
			line("END ARRAY", null);
		}
		else if (object instanceof Vector) {
			line("BEGIN VECTOR", null);
			line("{", null);
			for (Object element : (Vector<?>)object) {
				writeElement(element);
			}
			line("}", null);
			line("END VECTOR", null);
		}
		else if (object instanceof Hashtable) {
			line("BEGIN HASH", null);
			line("{", null);
			Hashtable<?, ?> h = (Hashtable<?, ?>)object;
			for (Enumeration<?> e = h.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				if (!writable(key) || !writable(h.get(key))) continue;
				writeValue(key);
				writeValue(h.get(key));
			}
			line("}", null);
			line("END HASH", null);
		}
		else {
			for (Field field : fields(object.getClass())) {
				Object value = fieldValue(object, field);
				if (!writable(value)) continue;
				line("FIELD", field.getName());
				writeValue(value);
			}
		}
		line("}", null);
		line("END OBJECT", null);
	}

	/** The non-static, non-transient fields of the class and its superclasses. */
	private static List<Field> fields(Class cls) {
		List<Field> list = new ArrayList<Field>();
		for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) list.add(f);
			}
		}
		return list;
	}

	private static Object fieldValue(Object object, Field field) {
		try {
			if (Modifier.isPublic(field.getModifiers()) && Modifier.isPublic(field.getDeclaringClass().getModifiers()))
				return field.get(object);
		} catch (IllegalAccessException e) {
		}
		if (object instanceof FieldAccessor) return ((FieldAccessor)object).getFieldObject(field);
		return null;
	}
}
