// Stand-in for the app's backend (its account/ecar/im servers can't be had): a refusal answered
// as the envelope {code, data: null, errors: [...], message} with its own HTTP status.
package backend;

public class ApiError extends Exception {

    final int status;
    final String code;
    /** The request field at fault, or null. */
    final String field;

    public ApiError(int status, String code, String message, String field) {
        super(message);
        this.status = status;
        this.code = code;
        this.field = field;
    }

    /** The business code is the HTTP status itself. */
    public ApiError(int status, String message) {
        this(status, String.valueOf(status), message, null);
    }

    public static ApiError missing(String name) {
        return new ApiError(400, "400", "缺少参数 " + name, name);
    }
}
