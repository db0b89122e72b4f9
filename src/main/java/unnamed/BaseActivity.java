package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities extend this AppCompatActivity.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
