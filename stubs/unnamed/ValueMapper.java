// Stand-in for Guava's Function (the decompiled gu): maps one value to another.
package unnamed;

public interface ValueMapper {
    Object apply(Object value);
}
