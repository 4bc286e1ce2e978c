/*
 * Mutable holder for the Result that PluginCallHandler.onComplete answers.
 */
package app.alarm;

import io.flutter.plugin.common.MethodChannel;

public final class ResultHolder {

    public MethodChannel.Result callback;

}
