package app.share;

public final class StateLogListener implements i.a.e.b {

    /**
     * Holds no state, so one shared instance serves every registration.
     */
    public static final StateLogListener INSTANCE = new StateLogListener();

    @Override
    public final void a(Object o) {
        i.a.e.a result = (i.a.e.a) o;
        int resultCode = result.e;
    }

}
