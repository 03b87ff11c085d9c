package backend;

/** The phone's side of the SMS gateway in tests: the code the backend replacement sent to that number. */
public final class Sms {
    private Sms() {
    }

    public static String code(Backend b, String tel) {
        return b.codes.get(tel);
    }
}
