// Stand-in for Flutter's MethodChannel.Result under its shortened names: d = success, a = error, b = notImplemented.
package unnamed;

public interface a70 extends Result {
    default void d(Object result) {
        success(result);
    }

    default void a(String errorCode, String errorMessage, Object errorDetails) {
        error(errorCode, errorMessage, errorDetails);
    }

    default void b() {
        notImplemented();
    }
}
