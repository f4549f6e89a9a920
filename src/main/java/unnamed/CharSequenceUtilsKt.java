package unnamed;

/** String search helpers. */
public final class CharSequenceUtilsKt {
    private CharSequenceUtilsKt() {
    }

    /** The part before the first delimiter, or the whole string when there is none. */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /** Whether text holds the first length characters of prefix at startIndex. */
    public static boolean startsWith(CharSequence text, CharSequence prefix, int startIndex, int length) {
        return text.toString().regionMatches(startIndex, prefix.toString(), 0, length);
    }

    /** The first index of needle in text at or after startIndex, or -1. */
    public static int indexOf(int startIndex, CharSequence text, String needle) {
        return text.toString().indexOf(needle, startIndex);
    }
}
