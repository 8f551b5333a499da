/*
 * Mutable holder for one usage event: its type, platform, app version, device id, target and
 * message. UsageLogService builds one per logged call with the all-arguments constructor and
 * writes it out as the JSON request body.
 */
package ch.dorlavo.swag.fx.commons.usage;

public class LogEvent {

    private LogEventType eventType;
    private String platform;
    private String appVersion;
    private String deviceId;

    private String target;
    private String message;
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public LogEventType getEventType() {
        return eventType;
    }

    public void setEventType(LogEventType eventType) {
        this.eventType = eventType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public LogEvent() {}

    /**
     * Stores each argument as given, with no checks; the five-argument log overload in
     * UsageLogService passes a null message here.
     */
    public LogEvent(LogEventType eventType, String platform, String appVersion, String deviceId, String target, String message) {
        this.eventType = eventType;
        this.platform = platform;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.target = target;
        this.message = message;
    }
}
