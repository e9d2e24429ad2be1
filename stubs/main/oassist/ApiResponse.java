// Stand-in for OAssist SDK ApiResponse: an API call's result code and its request (which carries the message).
package oassist;

public class ApiResponse {
    private final ApiRequest request;
    private final int code;

    public ApiResponse(ApiRequest request, int code) {
        this.request = request;
        this.code = code;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public int getCode() {
        return code;
    }
}
