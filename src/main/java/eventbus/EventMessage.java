/*
 * A plain carrier posted on the bus: a type string and an untyped payload.
 */
package eventbus;

public class EventMessage {
    public String type;
    public Object data;

    public EventMessage() {
    }

    public EventMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
