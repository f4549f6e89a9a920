// Stand-in for a library's holder of one value (an owner or clock reference) that can be swapped.
package unnamed;

public final class ValueHolder {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
