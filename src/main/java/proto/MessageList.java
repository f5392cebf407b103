/*
 * Protobuf-lite message with one repeated field 1 of ListItem messages, plus any unrecognised
 * fields kept as raw bytes. Instances come either from the parsing constructor through PARSER or
 * from MessageListBuilder, and both paths leave the item list unmodifiable. The builder tracks
 * with one bit whether it owns a mutable copy of the list, so building and merging can share lists
 * and copy only before a change. Serialized size and the initialized check are memoized, which
 * relies on a built message never changing.
 */
package proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf message holding a repeated list of {@link ListItem}.
 */
public final class MessageList extends
        com.google.protobuf.GeneratedMessageLite implements
        com.google.protobuf.MessageLiteOrBuilder {

    public static com.google.protobuf.Parser<MessageList> PARSER =
            new com.google.protobuf.AbstractParser<MessageList>() {
                @Override
                public MessageList parsePartialFrom(com.google.protobuf.CodedInputStream input,
                                     com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new MessageList(input, extensionRegistry);
                }
            };
    /**
     * Shared empty message returned by getDefaultInstance; the builder's mergeFrom skips it by
     * identity.
     */
    private static final MessageList DEFAULT_INSTANCE;

    static {
        // Created through the no-init constructor, then initFields gives it an empty list so its
        // items are never null.
        DEFAULT_INSTANCE = new MessageList(true);
        DEFAULT_INSTANCE.initFields();
    }

    private final com.google.protobuf.ByteString unknownFields;
    /**
     * -1 means the check has not run yet; isInitialized stores 1 here on its first call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; getSerializedSize caches its first result here.
     */
    private int memoizedSerializedSize = -1;
    private List<ListItem> items;

    // Use MessageList.newBuilder() to construct.
    private MessageList(com.google.protobuf.GeneratedMessageLite.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    private MessageList(boolean noInit) {
        this.unknownFields = com.google.protobuf.ByteString.EMPTY;
    }

    public static MessageList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public MessageList getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Reads tags until end of input (tag 0) or until parseUnknownField reports that the message
     * ends. Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2) and is read as
     * one ListItem and appended. Every other tag is copied into the unknown-field bytes.
     */
    private MessageList(com.google.protobuf.CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        initFields();
        // Bit 1 is set once items is a fresh ArrayList, so the first item allocates the list and
        // later items reuse it.
        int mutable_bitField0_ = 0;
        com.google.protobuf.ByteString.Output unknownFields =
                com.google.protobuf.ByteString.newOutput();
        com.google.protobuf.CodedOutputStream unknownFieldsOutput =
                com.google.protobuf.CodedOutputStream.newInstance(
                        unknownFields, 1);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, unknownFieldsOutput,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                            items = new ArrayList<ListItem>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readMessage(ListItem.PARSER, extensionRegistry));
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partially read message so callers can recover what was parsed before
            // the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is rethrown as InvalidProtocolBufferException carrying the
            // same partial message.
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even a partial message gets an unmodifiable
            // list and its captured unknown bytes.
            if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
            }
            try {
                unknownFieldsOutput.flush();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        items = Collections.emptyList();
    }

    public static MessageListBuilder newBuilder() {
        return MessageListBuilder.create();
    }

    @Override
    public MessageListBuilder newBuilderForType() {
        return newBuilder();
    }

    public static MessageListBuilder newBuilderFrom(MessageList prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MessageListBuilder toBuilder() {
        return newBuilderFrom(this);
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Called first so the sizes of this message and its items are memoized before the
        // length-delimited fields are written.
        getSerializedSize();
        for (int i = 0; i < items.size(); i++) {
            // Items are written in list order as repeated field 1, and the unknown bytes are then
            // appended unchanged.
            output.writeMessage(1, items.get(i));
        }
        output.writeRawBytes(unknownFields);
    }

    @Override
    public int getSerializedSize() {
        // The cache relies on a built or parsed message not changing. For example, two items with
        // 3- and 5-byte payloads give (1 + 1 + 3) + (1 + 1 + 5) = 12 bytes, plus the unknown
        // bytes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, items.get(i));
        }
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call stores 1 and returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the stored list, which is unmodifiable whether it came from parsing, building or the
     * default instance.
     */
    public List<ListItem> getItemList() {
        return items;
    }

    public static final class MessageListBuilder
            extends com.google.protobuf.GeneratedMessageLite.Builder implements
            com.google.protobuf.MessageLiteOrBuilder {
        /**
         * Bit 1 set means items is an ArrayList owned by this builder. When the bit is clear,
         * items may be shared with a message and must be copied before any change.
         */
        private int bitField0;
        private List<ListItem> items = Collections.emptyList();

        private MessageListBuilder() {
            maybeForceBuilderInitialization();
        }

        private static MessageListBuilder create() {
            return new MessageListBuilder();
        }

        @Override
        public MessageList getDefaultInstanceForType() {
            return MessageList.getDefaultInstance();
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * buildPartial freezes this builder's list, so the clone starts out sharing it, and each
         * side copies on its own next change.
         */
        @Override
        public MessageListBuilder clone() {
            return create().mergeFrom(buildPartial());
        }

        @Override
        public MessageList build() {
            MessageList result = buildPartial();
            if (!result.isInitialized()) {
                throw com.google.protobuf.AbstractMessageLite.Builder
                        .newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Freezes the builder's list and clears the bit, so the new message and the builder share
         * one unmodifiable list and the builder copies it before its next change.
         */
        public MessageList buildPartial() {
            MessageList result = new MessageList(this);
            if (((bitField0 & 0x00000001) == 0x00000001)) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x00000001);
            }
            result.items = items;
            return result;
        }

        @Override
        public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite other) {
            return mergeFrom((MessageList) other);
        }

        /**
         * Merging into an empty builder adopts the other message's list without copying and clears
         * the bit. Otherwise the items are copied into a mutable list and appended, so [A] merged
         * with [B] gives [A, B]. Unknown bytes are concatenated in merge order.
         */
        public MessageListBuilder mergeFrom(MessageList other) {
            if (other == MessageList.getDefaultInstance()) return this;
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(other.items);
                }

            }
            setUnknownFields(getUnknownFields().concat(other.unknownFields));
            return this;
        }

        @Override
        public MessageListBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
                                    com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            // The finally block merges whatever was parsed, including the unfinished message from
            // a failure, before the exception propagates.
            MessageList parsedMessage = null;
            try {
                parsedMessage = (MessageList) MessageList.PARSER.parsePartialFrom(input, extensionRegistry);
                return this;
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                parsedMessage = (MessageList) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }

        /**
         * Copy-on-write step: replaces a shared or empty list with a private ArrayList only once,
         * tracked by bit 1.
         */
        private void ensureItemsIsMutable() {
            if (!((bitField0 & 0x00000001) == 0x00000001)) {
                items = new ArrayList<ListItem>(items);
                bitField0 |= 0x00000001;
            }
        }

        private void maybeForceBuilderInitialization() {
        }
    }
}
