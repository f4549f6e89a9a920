// Stand-in for the builder's supplier lambdas (2 load control, 3 track selector, 4 media source factory).
package unnamed;

public final class ValueSupplier {
    public final Object value;

    public ValueSupplier(int kind, Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
