package backend;

/** The SMS the backend replacement issued: what the user reads off the phone (send_code also prints it). */
public final class Sms {
    private Sms() {
    }

    public static String code(Backend backend, String tel) {
        return backend.codes.get(tel);
    }
}
