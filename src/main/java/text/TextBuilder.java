/*
 * Growable char buffer that appends chars and strings into chars, tracks the used prefix in
 * length, and compares, hashes and prints only that prefix.
 */
package text;

public class TextBuilder implements Cloneable {
	private String defaultValue;
	protected char[] chars;
	protected int length;

	public TextBuilder(final int capacity) {
		// A capacity of zero or less falls back to 32 slots instead of throwing.
		chars = new char[capacity <= 0 ? 32 : capacity];
	}

	public TextBuilder append(char c) {
		// ensureCapacity runs before the write so that the index this.length stays inside the
		// array.
		ensureCapacity(getLength() + 1);
		chars[this.length++] = c;

		return this;
	}

	public TextBuilder append(String string) {
		if (string == null) {
			// appendDefault appends defaultValue, or nothing while it is null.
			return appendDefault();
		}
		final int stringLength = string.length();
		if (stringLength > 0) {
			final int length = getLength();
			final int newLength = length + stringLength;

			ensureCapacity(newLength);
			string.getChars(0, stringLength, this.chars, length);
			this.length += stringLength;
		}

		return this;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		final TextBuilder clone = (TextBuilder) super.clone();
		// The shallow clone would share chars, so a fresh array is copied, and later appends to
		// either object stay independent.
		clone.chars = new char[chars.length];
		System.arraycopy(chars, 0, clone.chars, 0, chars.length);

		return clone;
	}

	public TextBuilder appendDefault() {
		if (defaultValue == null) {
			return this;
		}

		return append(defaultValue);
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof TextBuilder) {
			return contentEquals((TextBuilder) other);
		} else {
			return false;
		}
	}

	public TextBuilder ensureCapacity(int minimumCapacity) {
		if (minimumCapacity > chars.length) {
			final char[] oldChars = chars;
			// Grows to twice the requested size, not the current size: a full 32-slot buffer plus
			// one char asks for 33 and allocates 66. Only the used prefix is copied over.
			chars = new char[minimumCapacity * 2];
			System.arraycopy(oldChars, 0, chars, 0, length);
		}

		return this;
	}

	public boolean contentEquals(TextBuilder other) {
		if (this == other) {
			return true;
		}
		int length = this.length;
		if (length != other.length) {
			return false;
		}
		final char[] thisChars = chars;
		final char[] otherChars = other.chars;
		int i = length - 1;
		while (i >= 0) {
			if (thisChars[i] != otherChars[i]) {
				return false;
			}
			i--;
		}

		return true;
	}

	public int getLength() {
		return length;
	}

	@Override
	public int hashCode() {
		final char[] chars = this.chars;
		int hash = 0;

		int i = length - 1;
		while (i >= 0) {
			hash = 31 * hash + chars[i];
			i--;
		}

		return hash;
	}

	@Override
	public String toString() {
		return new String(chars, 0, length);
	}
}
