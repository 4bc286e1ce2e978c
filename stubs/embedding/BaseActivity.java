package embedding;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugins.GeneratedPluginRegistrant;

import n2.c_2;

/**
 * Stand-in for Flutter's FlutterActivity: makes the activity's engine in onCreate and hands it to
 * configureFlutterEngine, which registers the generated plugins.
 */
public class BaseActivity extends Activity {
    public c_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new c_2();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(c_2 flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }
}
