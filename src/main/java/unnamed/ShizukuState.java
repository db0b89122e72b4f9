package unnamed;

/**
 * Where Shizuku stands for this app, in the order the setup screen reads.
 */
public enum ShizukuState {
    NOT_INSTALLED,
    NOT_RUNNING,
    UNSUPPORTED,
    PERMISSION_REQUIRED,
    READY
}
