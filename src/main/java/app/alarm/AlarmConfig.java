/*
 * Immutable value holder for one alarm notification's settings: title and body text, channel id,
 * an AlarmPlugin reference, and enabled, vibration and Do Not Disturb bypass flags, all set once
 * by the constructor.
 */
package app.alarm;

public final class AlarmConfig {

    public final String title;

    public final String body;

    public final String channelId;

    public final AlarmPlugin action;

    public final boolean enabled;

    public final boolean vibrate;

    public final boolean bypassDnd;

    /**
     * Boxed so it can be null, unlike the three boolean flags.
     */
    public final Integer priority;

    public AlarmConfig(String title,
                String body,
                String channelId,
                AlarmPlugin action,
                boolean enabled,
                boolean vibrate,
                boolean bypassDnd,
                Integer priority) {
        this.title = title;
        this.body = body;
        this.channelId = channelId;
        this.action = action;
        this.enabled = enabled;
        this.vibrate = vibrate;
        this.bypassDnd = bypassDnd;
        this.priority = priority;
    }

}
