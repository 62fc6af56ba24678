package standin;

/**
 * The log sinks: the SDK's info and error logging hosts (kept under "logging/info" and
 * "logging/error"), and the log collector of the AndroidLogger replacement (lines kept by log
 * token). Tests read what arrived through State.logLines(key).
 */
final class LogEndpoints {

    private LogEndpoints() {
    }

    static void register(Router router, State state) {
        router.on("POST", "/edge/{version}/{brandId}/logging/{kind}", request -> {
            state.log("logging/" + request.param("kind"), request.text());
            return Response.json(200, "{}");
        });
        router.on("POST", "/logs/{token}", request -> {
            for (String line : request.text().split("\n")) {
                state.log(request.param("token"), line);
            }
            return Response.text(200, "");
        });
    }
}
