/*
 * Adapts a method reference into a one-argument transform: invoke casts the value to Throwable,
 * passes it to the receiver's onError and returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ErrorLambda extends MethodReference implements ValueTransform {
    public ErrorLambda(int i, Object receiver, Class owner, String name, String signature, int flags) {
        super(i, receiver, owner, name, signature, flags);
    }

    @Override // unnamed.ValueTransform
    public final Object invoke(Object value) {
        ((ErrorReceiver) this.receiver).onError((Throwable) value);
        return UnitValue.INSTANCE;
    }
}
