package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a ticket id, and whether the ticket shows the code type of visual validation, from the
 * first Cordova argument, and answers with the ticket's visual validation colours as of now, as
 * "#RRGGBB" strings, or the SDK error as JSON.
 */
public class GetVisualValidationColoursGeneratorUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    private final JSONArray args;

    public GetVisualValidationColoursGeneratorUseCase(
        UseCaseExecutor useCaseExecutor,
        AndroidTalroVoSdk sdkInstance,
        CallbackContext callbackContext,
        JsonConverter jsonConverter,
        JSONArray args
    ) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    public void execute() {
        try {
            JSONObject arguments = args.getJSONObject(0);
            String ticketId = arguments.getString("ticketId");
            // A missing "visualValidationCode" reads as false and does not fail the call.
            boolean visualValidationCode = arguments.optBoolean("visualValidationCode", false);
            useCaseExecutor.<VisualValidationColoursGenerator>execute(
                () -> sdkInstance.getTicketUseCases().getVisualValidationColoursGenerator(ticketId, visualValidationCode),
                result -> {
                    try {
                        if (result.hasFailed()) {
                            callbackContext.error(jsonConverter.errorToJson(result.getError()));
                        } else {
                            // The colours are calculated once, when the answer is built. Fresh
                            // colours take a new call, which asks the SDK for a new generator.
                            callbackContext.success(
                                jsonConverter.visualValidationColoursToJson(result.getResponse().calculateColours()));
                        }
                    } catch (JSONException e) {
                        // Also covers a failure in visualValidationColoursToJson, not only in
                        // errorToJson.
                        callbackContext.error(Constants.ERROR_CREATING_JSON);
                    }
                }
            );
        } catch (JSONException e) {
            // Failed to read the arguments from the Cordova plugin call
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

}
