package ixranix.com.bookashkemashk.Model;

/**
 * The server's JSON answer: {"success": ..., "message": ...}.
 */
public class API_Model {
    private boolean success;
    private String message;

    /**
     * False unless the answer says otherwise, since a boolean field starts as false.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
