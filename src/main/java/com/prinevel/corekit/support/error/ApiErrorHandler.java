/*
 * Turns Retrofit failures into exceptions that carry a message fit to show the user. handleError
 * branches on the failure kind. For HTTP errors it calls getErrorMessage, which reads the server's
 * error body and either maps its code to a string resource or uses the server's own text. Network
 * and other failures are rebuilt around one of the two messages resolved in the constructor. The
 * static code table is shared by all instances and filled once when the class loads.
 */
package com.prinevel.corekit.support.error;

import android.content.Context;

import com.prinevel.corekit.ResourceIds;
import com.prinevel.corekit.models.responses.StellarErrorResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class ApiErrorHandler implements ErrorHandler {

    /**
     * Keys are server error codes; an unmapped code such as 4004 keeps the server's own message.
     * Because this is a HashMap, the order of the puts has no effect, and a repeated key would
     * replace the earlier resource.
     */
    private static Map<Integer, Integer> codeToResId = new HashMap<Integer, Integer>();
    static {
        codeToResId.put(4001, ResourceIds.StringIds.error_4001);
        codeToResId.put(4003, ResourceIds.StringIds.error_4003);
        codeToResId.put(4005, ResourceIds.StringIds.error_4005);
        codeToResId.put(4006, ResourceIds.StringIds.error_4006);
        codeToResId.put(4007, ResourceIds.StringIds.error_4007);
        codeToResId.put(4008, ResourceIds.StringIds.error_4008);
        codeToResId.put(4009, ResourceIds.StringIds.error_4009);
        codeToResId.put(4010, ResourceIds.StringIds.error_4010);
        codeToResId.put(4011, ResourceIds.StringIds.error_4011);
        codeToResId.put(4012, ResourceIds.StringIds.error_4012);
        codeToResId.put(4013, ResourceIds.StringIds.error_4013);
        codeToResId.put(4014, ResourceIds.StringIds.error_4014);
        codeToResId.put(4015, ResourceIds.StringIds.error_4015);
        codeToResId.put(4016, ResourceIds.StringIds.error_4016);
        codeToResId.put(4017, ResourceIds.StringIds.error_4017);
        codeToResId.put(4018, ResourceIds.StringIds.error_4018);
        codeToResId.put(4019, ResourceIds.StringIds.error_4019);
        codeToResId.put(4020, ResourceIds.StringIds.error_4020);
        codeToResId.put(4021, ResourceIds.StringIds.error_4021);
        codeToResId.put(4022, ResourceIds.StringIds.error_4022);
        codeToResId.put(4023, ResourceIds.StringIds.error_4023);
        codeToResId.put(4024, ResourceIds.StringIds.error_4024);
        codeToResId.put(4025, ResourceIds.StringIds.error_4025);
        codeToResId.put(4082, ResourceIds.StringIds.error_4082);
        codeToResId.put(4087, ResourceIds.StringIds.error_4087);
        codeToResId.put(4500, ResourceIds.StringIds.error_4500);
        codeToResId.put(4502, ResourceIds.StringIds.error_4502);
        codeToResId.put(4404, ResourceIds.StringIds.error_4404);
        codeToResId.put(4920, ResourceIds.StringIds.error_4920);
        codeToResId.put(4921, ResourceIds.StringIds.error_4921);
        codeToResId.put(4922, ResourceIds.StringIds.error_4922);
        codeToResId.put(4923, ResourceIds.StringIds.error_4923);
        codeToResId.put(4924, ResourceIds.StringIds.error_4924);
        codeToResId.put(4925, ResourceIds.StringIds.error_4925);
        codeToResId.put(4926, ResourceIds.StringIds.error_4926);
        codeToResId.put(4927, ResourceIds.StringIds.error_4927);
        codeToResId.put(4928, ResourceIds.StringIds.error_4928);
        codeToResId.put(4929, ResourceIds.StringIds.error_4929);
        codeToResId.put(4930, ResourceIds.StringIds.error_4930);
        codeToResId.put(4932, ResourceIds.StringIds.error_4932);
        codeToResId.put(4933, ResourceIds.StringIds.error_4933);
        codeToResId.put(4934, ResourceIds.StringIds.error_4934);
        codeToResId.put(4935, ResourceIds.StringIds.error_4935);
        codeToResId.put(4936, ResourceIds.StringIds.error_4936);
        codeToResId.put(4441, ResourceIds.StringIds.error_4441);
        codeToResId.put(4442, ResourceIds.StringIds.error_4442);
        codeToResId.put(4443, ResourceIds.StringIds.error_4443);
        codeToResId.put(4402, ResourceIds.StringIds.error_4402);
        codeToResId.put(4403, ResourceIds.StringIds.error_4403);
        codeToResId.put(4444, ResourceIds.StringIds.error_4444);
    }

    private Context context;
    private String networkErrorMessage;
    private String defaultErrorMessage;

    /**
     * Both fallback messages are resolved once here; the context is kept because getErrorMessage
     * reads resources again for each HTTP error.
     */
    public ApiErrorHandler(Context context, int defaultErrorResId, int networkErrorResId) {
        this.context = context;
        this.defaultErrorMessage = context.getResources().getString(defaultErrorResId);
        this.networkErrorMessage = context.getResources().getString(networkErrorResId);
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        Exception error = null;

        switch (cause.getKind()) {
            case HTTP: {
                // If the body can't be read, lacks the expected shape, or carries code 4002, the
                // exception lands here and the original RetrofitError is returned, so callers
                // still see the raw HTTP failure.
                try {
                    error = new RuntimeException(getErrorMessage(cause));
                } catch (Exception e) {
                    e.printStackTrace();
                    error = cause;
                }
                break;
            }
            case NETWORK: {
                // A timeout reports the generic default message, while other connection failures
                // report the network message. Both keep the original URL but not the original
                // cause.
                if (cause.getCause() instanceof SocketTimeoutException) {
                    IOException networkException = new IOException(defaultErrorMessage);
                    error = RetrofitError.networkError(cause.getUrl(), networkException);
                } else {
                    IOException networkException = new IOException(networkErrorMessage);
                    error = RetrofitError.networkError(cause.getUrl(), networkException);
                }
                break;
            }
            // Covers every other kind, such as a failure converting a response, with the default
            // message.
            default: {
                Exception unexpectedException = new IOException(defaultErrorMessage);
                error = RetrofitError.unexpectedError(cause.getUrl(), unexpectedException);
                break;
            }
        }

        return error;
    }

    /**
     * Code 4002 is never turned into a message: the bare Exception thrown below makes handleError
     * return the original error instead. For other codes, such as 4001 with the
     * map_server_error_to_resources flag true, the mapped string resource wins. With the flag
     * false or an unmapped code, the server's message is used, and a null, empty or literal "null"
     * message becomes defaultErrorMessage.
     */
    private String getErrorMessage(RetrofitError error) throws Exception {
        String message = null;

        // If the body is missing or can't be converted, an exception follows here or on the next
        // line, and handleError catches it.
        StellarErrorResponse errorResponse = (StellarErrorResponse)error.getBodyAs(StellarErrorResponse.class);
        int code = errorResponse.getCode();
        if (code != 4002) {

            Integer resId = codeToResId.get(code);
            if (resId != null && context.getResources().getBoolean(ResourceIds.BooleanIds.map_server_error_to_resources)) {
                message = context.getString(resId.intValue());
            } else {
                message = errorResponse.getMessage();
                if (message == null || message.isEmpty() || message.equals("null")) {
                    message = defaultErrorMessage;
                }
            }

        } else {
            throw new Exception();
        }

        return message;
    }
}
