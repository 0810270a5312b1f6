// Backend stand-in (test/start tooling, not part of the app): what an endpoint answers.
package backend;

public final class Reply {
    public final int status;
    public final String errcode;
    public final String errmsg;
    /** Result tree put in the envelope; ignored when raw is set. */
    public final Object result;
    /** Body sent as is (no envelope), or null. */
    public final String raw;
    public final String contentType;
    /** Bytes sent as they are (a picture), or null. */
    public final byte[] file;

    private Reply(int status, String errcode, String errmsg, Object result, String raw, String contentType) {
        this(status, errcode, errmsg, result, raw, contentType, null);
    }

    private Reply(int status, String errcode, String errmsg, Object result, String raw, String contentType, byte[] file) {
        this.status = status;
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.result = result;
        this.raw = raw;
        this.contentType = contentType;
        this.file = file;
    }

    /** {"errcode":"0000","errmsg":"","result":result} — result: a JsonElement, a Map/List, or a bean (Gson). */
    public static Reply ok(Object result) {
        return new Reply(200, BackendServer.SUCCESS, "", result, null, "application/json;charset=utf-8");
    }

    /** HTTP 200 with a business error: {"errcode":code,"errmsg":msg,"result":null}. */
    public static Reply fail(String code, String msg) {
        return new Reply(200, code, msg, null, null, "application/json;charset=utf-8");
    }

    /** A body outside the envelope (files, HTML, plain JSON), with its HTTP status. */
    public static Reply raw(int status, String contentType, String body) {
        return new Reply(status, null, null, null, body, contentType);
    }

    /** A file's bytes with their type, HTTP 200, unsigned (pictures the app loads as they are). */
    public static Reply file(String contentType, byte[] body) {
        return new Reply(200, null, null, null, null, contentType, body);
    }
}
