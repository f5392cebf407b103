/*
 * Turns the lexer's token stream into nested maps, lists and plain values using a push-down state
 * machine. parse resets the lexer and the parser state, then handles one token per loop pass: a
 * stack of states and a matching stack of values grow when an object or array opens and shrink
 * when it closes. The optional JsonContainer supplies the map or list for each object or array,
 * and JsonMap or JsonList is used when it gives none. A result is returned only once the root
 * value is complete and the next token is the end marker.
 */
package app.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import json.JsonList;
import json.JsonMap;

public class JsonParser {
    /**
     * Created once with no reader; start hands it each new input.
     */
    private JsonLexer lexer;
    /**
     * nextToken replaces a null from the lexer with a type -1 token, which parse treats as end of
     * input.
     */
    private JsonToken token;

    /**
     * The state that the next token is handled in; parse sets it to -1 to reject the input.
     */
    private int state;
    private LinkedList stack;

    public JsonParser() {
        this.token = null;

        this.state = 0;

        this.lexer = new JsonLexer((Reader) null);
    }

    /**
     * Asks the container for a list every time an array opens, and falls back to a new JsonList
     * when there is no container or it returns null.
     */
    private List listOrEmpty(JsonContainer container) {
        List dd;
        if (container == null) {
            dd = new JsonList();
        } else {
            dd = container.getList();
            if (dd == null) {
                dd = new JsonList();
            }
        }

        return dd;
    }

    /**
     * Uses the same fallback rule for objects, with JsonMap.
     */
    private Map mapOrEmpty(JsonContainer container) {
        Map dd;
        if (container == null) {
            dd = new JsonMap();
        } else {
            dd = container.getMap();
            if (dd == null) {
                dd = new JsonMap();
            }
        }

        return dd;
    }

    private void nextToken() throws IOException, JsonParseException {
        this.token = this.lexer.nextToken();
        if (this.token == null) {
            this.token = new JsonToken(-1, (Object)null);
        }

    }

    /**
     * Reads the top state without removing it; an empty stack gives -1, which parse rejects.
     */
    private int peekState(LinkedList stack) {
        if (stack.size() == 0) {
            return -1;
        }
        Integer val = (Integer) stack.getFirst();
        return val.intValue();
    }

    public int position() {
        return this.lexer.getPosition();
    }

    /**
     * The state stack (list) and value stack (container2) move in step: a type 1 token pushes 2
     * and a map, a string key pushes 4 and the key, and a type 3 token pushes 3 and a list.
     * Example tokens: 1, 0 "a", 6, 3, 0 1, 4, 2, end. They give state 2, then 4 with "a", then
     * skip, then pop "a" and put a list under it in state 3, append 1, pop back to 2, close the
     * root into state 1, and return {a=[1]}.
     */
    public Object parse(Reader reader, JsonContainer container) throws IOException, JsonParseException {
        this.start(reader);
        LinkedList list = new LinkedList();
        LinkedList container2 = new LinkedList();

        do {
            this.nextToken();
            Object item;
            // states: 0 start, 1 finished, 2 inside an object, 3 inside an array, 4 after an object key
            switch (this.state) {
                case -1:
                    throw new JsonParseException(this.position(), 1, this.token);
                case 0:           //!!!! первый шаг парсинга
                    switch (this.token.type) {
                        // A bare type 0 value at the root becomes the whole result, and parse
                        // moves straight to finished.
                        case 0:
                            this.state = 1;
                            list.addFirst(new Integer(1));
                            container2.addFirst(this.token.value);
                            break;
                        case 1:
                            this.state = 2;
                            list.addFirst(new Integer(2));
                            item = this.mapOrEmpty(container);
                            container2.addFirst(item);
                            break;
                        case 3:
                            this.state = 3;
                            list.addFirst(new Integer(3));
                            item = this.listOrEmpty(container);
                            container2.addFirst(item);
                            break;
                        // Any other first token, including end of input, rejects the input.
                        case 5:
                        default:
                            this.state = -1;
                    }
                    break;
                case 1:
                    // After the root value, only the end token may follow; anything else, such as
                    // a second root value, throws.
                    if (this.token.type != -1) {
                        throw new JsonParseException(this.position(), 1, this.token);
                    }

                    // The bottom of the value stack is the root: a scalar, or the outermost map or
                    // list.
                    return container2.removeFirst();
                case 2:
                    switch (this.token.type) {
                        case 0:
                            // Object keys must be String values; a type 0 token that carries any
                            // other value rejects the input.
                            if (!(this.token.value instanceof String)) {
                                this.state = -1;
                                break;
                            }

                            this.state = 4;
                            list.addFirst(new Integer(4));
                            container2.addFirst((String)this.token.value);
                            break;
                        case 1:
                        case 3:
                        case 4:
                        default:
                            this.state = -1;
                            break;
                        case 2:
                            // Closing the outermost object leaves it on the value stack for state
                            // 1 to return. A nested one is popped, and peekState resumes the
                            // enclosing object or array.
                            if (container2.size() <= 1) {
                                this.state = 1;
                            } else {
                                list.removeFirst();
                                container2.removeFirst();
                                this.state = this.peekState(list);
                            }
                            break;
                        // Type 5 is skipped inside an object, and it is neither required nor
                        // counted, so entries are accepted with or without it in between.
                        case 5:
                            break;
                    }
                    break;
                case 3:
                    Map map;
                    List array;
                    switch (this.token.type) {
                        case 0:
                            ((List)container2.getFirst()).add(this.token.value);
                            break;
                        case 1:
                            ((List)container2.getFirst()).add(map = this.mapOrEmpty(container));
                            this.state = 2;
                            list.addFirst(new Integer(2));
                            container2.addFirst(map);
                            break;
                        case 2:
                        default:
                            this.state = -1;
                            break;
                        case 3:
                            ((List)container2.getFirst()).add(array = this.listOrEmpty(container));
                            this.state = 3;
                            list.addFirst(new Integer(3));
                            container2.addFirst(array);
                            break;
                        case 4:
                            // Uses the same close rule as objects: the outermost list stays for
                            // state 1, and a nested one is popped.
                            if (container2.size() <= 1) {
                                this.state = 1;
                                break;
                            }

                            list.removeFirst();
                            container2.removeFirst();
                            this.state = this.peekState(list);
                            break;
                        case 5:
                            break;
                    }
                    break;
                case 4:
                    switch (this.token.type) {
                        case 0:
                            // A plain value completes the entry: pop state 4 and the key, put the
                            // key and value into the enclosing map, then resume that map's state
                            // 2. A repeated key overwrites the earlier one, so the last value
                            // wins.
                            list.removeFirst();
                            String key = (String)container2.removeFirst();
                            Map m = (Map)container2.getFirst();
                            m.put(key, this.token.value);
                            this.state = this.peekState(list);
                            break;
                        case 1:
                            // A nested object is put under its key before it is filled. The key's
                            // stack entries are popped first, so when the nested value closes,
                            // peekState returns the enclosing object's state.
                            list.removeFirst();
                            key = (String)container2.removeFirst();
                            m = (Map)container2.getFirst();
                            item = this.mapOrEmpty(container);
                            m.put(key, item);
                            this.state = 2;
                            list.addFirst(new Integer(2));
                            container2.addFirst(item);
                            break;
                        case 2:
                        case 4:
                        default:
                            this.state = -1;
                            break;
                        case 3:
                            list.removeFirst();
                            key = (String)container2.removeFirst();
                            m = (Map)container2.getFirst();
                            item = this.listOrEmpty(container);
                            m.put(key, item);
                            this.state = 3;
                            list.addFirst(new Integer(3));
                            container2.addFirst(item);
                            break;
                        // Type 5 right after a key rejects the input, while type 6 is skipped.
                        case 5:
                            this.state = -1;
                            break;
                        case 6:
                            break;
                    }
            }

            // Every rejection ends here, reporting the lexer position and the token that was
            // rejected.
            if (this.state == -1) {
                throw new JsonParseException(this.position(), 1, this.token);
            }
        } while(this.token.type != -1);

        throw new JsonParseException(this.position(), 1, this.token);
    }

    /**
     * Reads from a StringReader. An IOException is rethrown as JsonParseException with position -1
     * and code 2, while syntax errors carry code 1.
     */
    public Object parseString(String text, JsonContainer container) throws JsonParseException {
        StringReader in = new StringReader(text);

        try {
            return this.parse(in, container);
        } catch (IOException exp) {
            throw new JsonParseException(-1, 2, exp);
        }
    }

    /**
     * Clears token and state but leaves the lexer alone; start calls this after it has reset the
     * lexer.
     */
    public void reset() {
        this.token = null;
        this.state = 0;
        this.stack = null;
    }

    /**
     * parse calls this before each run, so one parser can be reused for many inputs; token and
     * state are fields, so one instance handles only one parse at a time.
     */
    public void start(Reader reader) {
        this.lexer.reset(reader);
        this.reset();
    }

}
