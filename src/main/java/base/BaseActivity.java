package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's own screens. Each subclass sets its layout, status bar and theme overlay
 * itself, so nothing is added here.
 */
public class BaseActivity extends AppCompatActivity {
}
