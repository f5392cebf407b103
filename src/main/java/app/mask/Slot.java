package app.mask;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Segment (slot) of an input.
 */
public final class Slot implements Serializable, Parcelable {

    /**
     * Flags are bits combined with |; hasFlag requires every bit of its argument.
     */
    private static final int NONE = 0;
    public static final int ALLOW_INSERTION = 1;
    public static final int FIXED = 2;
    public static final int FORWARD = 4;
    public static final int OPTIONAL = 8;

    public interface CharMatcher extends Serializable {
        boolean matches(char c);
    }
    private int flags = NONE;
    private Character value;
    private MatcherSet matcher;
    /**
     * Holds Integer codes only; writeToParcel casts each element to Integer.
     */
    private final Set allowedCodes = new HashSet<>();
    /**
     * Links are transient and not parceled, so a deserialized or unparceled slot has no
     * neighbours.
     */
    private transient Slot previous;
    private transient Slot next;

    public Slot(Character value, CharMatcher... matchers) {
        this(NONE, value, MatcherSet.of(matchers));
    }

    public Slot(int flags, Character value, MatcherSet matcher) {
        this.flags = flags;
        this.value = value;
        // The matcher is never null after construction; a null argument becomes an empty set that
        // matches no character.
        this.matcher = matcher == null ? new MatcherSet() : matcher;
    }

    /**
     * Copies flags, value and codes, shares the same MatcherSet instance and leaves both links
     * unset.
     */
    public Slot(Slot source) {
        this(source.flags, source.value, source.getMatcher());
        allowedCodes.addAll(source.allowedCodes);
    }

    /**
     * Finds out whether this slot is fixed length.
     *
     * @return {@code true} if this slot is fixed length, {@code false} otherwise
     */
    public boolean isFixed() {

        // An empty slot is never fixed, even with the FIXED flag set.
        return value != null && hasFlag(FIXED);
    }

    /**
     * Finds out the length of remaining fixed length slots.
     *
     * @return remaining fixed length
     */
    public int getRemainingLength() {

        // start counting from zero
        return countRemaining(0);
    }

    /**
     * Finds out how many of the remaining slots are fixed length.
     *
     * @param count current fixed count
     * @return updated fixed count
     */
    public int countRemaining(int count) {

        // this slot is fixed and the next one is not
        if (isFixed() && (next == null || !next.isFixed())) {
            return count + 1;
        }

        // we have a fixed slot and the next slot is also fixed length
        if (isFixed() && next.isFixed()) {
            return next.countRemaining(count + 1);
        }

        // done
        return -1;
    }

    /**
     * Tells if a particular code is allowed for this slot.
     *
     * @param code KeyEvent to check
     * @return {@code true} if code is allowed, {@code false} otherwise
     */
    public boolean allowsCode(Integer code) {

        // Null is rejected up front; allowCodes never stores null either.
        if (code == null) {
            return false;
        }

        return allowedCodes.contains(code);
    }

    /**
     * Checks if this slot is filled.
     *
     * @return {@code true} if this slot is filled correctly, {@code false} otherwise
     */
    public boolean isFilled() {

        // True as soon as this or any later non-fixed slot holds a value; fixed literals never
        // count themselves.
        if (value != null && !isFixed()) {
            return true;
        }

        return next != null && next.isFilled();
    }

    /**
     * Checks if this slot accepts a particular character.
     *
     * @param value character to check
     * @return {@code true} if value is allowed for this slot, otherwise {@code false}
     */
    public boolean accepts(char value) {

        // if slot is fixed length then the check is strict
        if (isFixed()) {
            // Only the exact literal character is accepted; the matcher is not consulted.
            return this.value.equals(value);
        }

        // otherwise, test the slot
        return matches(value);
    }

    /**
     * Searches through this slot and the slots after it for a matching value.
     *
     * @param slot starting point
     * @return the first matching value or {@code null}
     */
    private Character findValue(Slot slot) {

        if (slot == null) {
            return null;
        }

        Character result = null;

        // a slot that is not fixed gives up its own value
        if (!slot.isFixed()) {
            result = slot.getValue();

            // if found, make sure it is a match, otherwise bail out because there is no way forward
            if (result != null && !matches(result)) {
                return null;
            }

            // the slot refills itself from the slots after it
            slot.updateValue();
        } else {
            // Fixed literals are stepped over unchanged.
            if (slot.getNext() != null) {
                result = findValue(slot.getNext());
            }
        }

        return result;
    }

    /**
     * Tries to insert the value in the next slot
     *
     * @param cursor position to insert the value at
     * @param value  character to insert
     * @param next   slot to try insertion
     * @return next cursor position after insert
     */
    private int tryNext(int cursor, Character value, Slot next) {

        // With no next slot the value is dropped and 0 is returned.
        if (next == null) {
            return 0;
        }

        return this.next.insertAt(cursor, value, true);
    }

    /**
     * Looks up the value based on this slot and neighbours.
     */
    private void updateValue() {

        if (!isFixed()) {
            // Deletion shifts values left: this slot takes the next editable value, and that slot
            // refills itself from further on.
            value = findValue(next);
        } else {
            // A fixed slot has no value of its own to refresh, so the update moves to the previous
            // slot.
            if (previous != null) {
                previous.updateValue();
            }
        }
    }

    /**
     * Inserts a value into this slot.
     *
     * @param cursor position to insert the value at
     * @param value  character to insert
     * @param force  used for inserting forced values
     * @return next cursor position after insert
     */
    private int tryAssign(int cursor, Character value, boolean force) {

        // forced values are allowed only for fixed slots that do not allow insertion
        boolean allowForce = force && hasFlag(FIXED) && !hasFlag(ALLOW_INSERTION);

        // if the slot contains the value then ignore any other attempts to insert it while
        // pretend that it did indeed get inserted
        if (isFixed() && !allowForce && this.value.equals(value)) {
            // Retyping the literal itself moves the cursor past it, or leaves it in place when
            // OPTIONAL.
            return hasFlag(OPTIONAL) ? cursor : cursor + 1;
        }

        // decide should we try to pass the value to the next slot or not
        boolean tryNext = hasFlag(FIXED) || allowForce;
        boolean assign = true;

        if (tryNext) {
            // cursor + 1 counts this literal: inserting '9' at the '(' slot assigns it to the next
            // digit slot and returns 2.
            cursor = tryNext(cursor + 1, value, next);
            assign = false;
        }

        // pass the current value on to the next slot
        if (this.value != null && (flags & (FIXED | ALLOW_INSERTION)) == 0) {
            tryNext(0, this.value, next);
        }

        // assign the value if allowed
        if (assign) {
            this.value = value;
            cursor = hasFlag(OPTIONAL) ? cursor : cursor + 1;
        }

        return cursor;
    }

    /**
     * Inserts a value into specified position.
     *
     * @param cursor position to insert the value at
     * @param value  character to insert
     * @param force  used for inserting forced values
     * @return next cursor position after insert
     */
    private int insertAt(int cursor, Character value, boolean force) {

        // A null value means deletion: neighbours shift left, and FORWARD makes the cursor advance
        // by 1.
        if (value == null) {
            updateValue();

            return hasFlag(FORWARD) ? 1 : 0;
        }

        return tryAssign(cursor, value, force);
    }

    /**
     * Checks if this slot has a particular flag set.
     *
     * @param flag value to check for
     * @return {@code true} if flag is set
     */
    private boolean hasFlag(int flag) {

        int bits = flag;

        // All bits must be set, so hasFlag(FIXED | ALLOW_INSERTION) is true only when both are.
        return (this.flags & bits) == bits;
    }

    /**
     * Tells if this slot matches a particular character.
     *
     * @param value character to check
     * @return {@code true} if this slot matches the character
     */
    private boolean matches(char value) {

        return matcher == null || matcher.matches(value);
    }

    /**
     * Returns this slot's match set.
     *
     * @return match set
     */
    public MatcherSet getMatcher() {

        return this.matcher;
    }

    /**
     * Returns slot with value.
     *
     * @return value
     */
    public Character getValue() {

        return this.value;
    }

    /**
     * Assigns next slot to this slot.
     *
     * @param next slot to assign to this slot
     */
    public void setNext(Slot next) {

        this.next = next;
    }

    /**
     * Returns next slot.
     *
     * @return value of next
     */
    public Slot getNext() {

        return next;
    }

    /**
     * Assigns previous slot to this slot.
     *
     * @param previous slot to assign to this slot
     */
    public void setPrevious(Slot previous) {

        this.previous = previous;
    }

    /**
     * Returns previous slot.
     *
     * @return previous slot for this slot
     */
    public Slot getPrevious() {

        return this.previous;
    }

    /**
     * Inserts a value into this slot and returns an updated cursor.
     *
     * @param value character to check
     * @return next cursor position
     */
    public int tryInsert(Character value) {

        return tryInsertAt(value, false);
    }

    /**
     * Inserts a value into this slot and returns an updated cursor.
     *
     * @param value character to check
     * @param force flag indicating whether a forced insert is allowed
     * @return next cursor position
     */
    public int tryInsertAt(Character value, boolean force) {

        // Public entry points start at cursor 0, so the result is the offset moved from this slot,
        // e.g. 1 after a plain assignment.
        return insertAt(0, value, force);
    }

    /**
     * Updates allowed codes set.
     *
     * @param codes codes to add to the set
     */
    public Slot allowCodes(Integer... codes) {

        // leave now
        if (codes == null) {
            return this;
        }

        // grab them
        for (Integer code : codes) {
            // Null codes are skipped, so the set holds only non-null Integers.
            if (code != null) {
                allowedCodes.add(code);
            }
        }

        return this;
    }

    @Override
    public String toString() {

        return "Slot{" +
                "value=" + value +
                '}';
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || Slot.class != o.getClass()) return false;

        Slot slot = (Slot) o;

        // Links are excluded from equality and hash, so equal slots may sit in different chains.
        if (flags != slot.flags) return false;
        if (value != null ? !value.equals(slot.value) : slot.value != null) return false;
        if (allowedCodes != null ? !allowedCodes.equals(slot.allowedCodes) : slot.allowedCodes != null)
            return false;

        return matcher != null ? matcher.equals(slot.matcher) : slot.matcher == null;
    }

    @Override
    public int hashCode() {

        int result = flags;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (allowedCodes != null ? allowedCodes.hashCode() : 0);
        result = 31 * result + (matcher != null ? matcher.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: flags, value, matcher, a null marker,
        // code count, then the codes.
        dest.writeInt(this.flags);
        dest.writeSerializable(this.value);
        dest.writeSerializable(this.matcher);
        dest.writeSerializable(null);
        dest.writeInt(this.allowedCodes.size());
        for (Object allowedCode : this.allowedCodes) {
            dest.writeInt((Integer) allowedCode);
        }
    }

    protected Slot(Parcel in) {
        this.flags = in.readInt();
        this.value = (Character) in.readSerializable();
        this.matcher = (MatcherSet) in.readSerializable();
        // The marker is read to stay aligned with the write order, even though it is not kept.
        SlotMarker marker = (SlotMarker) in.readSerializable();
        int allowedCodesSize = in.readInt();
        for (int i = 0; i < allowedCodesSize; i++) {
            this.allowedCodes.add(in.readInt());
        }
    }

    public static final Creator<Slot> CREATOR = new Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel source) {
            return new Slot(source);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
