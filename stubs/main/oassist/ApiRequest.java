// Stand-in for OAssist SDK ApiRequest (and its Builder): the message an API call answers with.
package oassist;

public class ApiRequest {
    private final String message;

    public ApiRequest(Builder builder) {
        this.message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final String message;

        public Builder() {
            this("");
        }

        public Builder(String message) {
            this.message = message;
        }
    }
}
