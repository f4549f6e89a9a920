// Stand-in for androidx.window.sidecar.SidecarInterface: the device's window sidecar implementation
// (its members are not used here).
package androidx.window.sidecar;

public interface SidecarInterface {
}
