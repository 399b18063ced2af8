package hec.msgsystem;

import java.io.Serializable;

/**
 * A message for the user: its text and its kind (0 information, 1 error).
 */
public class Msg implements Serializable {

	private String body;
	private int type;

	public Msg(String body) {
		this(body, 0);
	}

	public Msg(String body, int type) {
		this.body = body;
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return (type == 1 ? "Error: " : "") + body;
	}
}
