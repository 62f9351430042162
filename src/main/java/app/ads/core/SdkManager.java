package app.ads.core;

import android.content.Context;

import java.io.File;

/**
 * SdkManager class holds the shared SDK state such as the application context, storage and session.
 */
public class SdkManager {

	public EventQueue store;
	public boolean initialized;
	public boolean finished;
	public boolean enabled = false;
	public Session session;
	public Context appContext;
	public Storage storage;
	public DataSource dataSource;

	public final SdkConfig config;
	public final SettingsStore settings;

	public long retryUntil;
	public int retryDelay;
	public File filesDir;

	/**
	 * Created when the class loads, so the SdkConfig and SettingsStore singletons are fetched at
	 * that moment, before any init call.
	 */
	public static SdkManager instance = new SdkManager(SdkConfig.getInstance(), SettingsStore.getInstance());

	/**
	 * Gets instance of SdkManager class.
	 * 
	 * @return instance of SdkManager
	 */
	public static SdkManager getInstance() {
		return instance;
	}

	public SdkManager(SdkConfig config, SettingsStore settings) {
		this.config = config;
		this.settings = settings;
		this.store = new EventQueue();
	}
	
	/**
	 * Initialize the SdkManager class and instantiate all necessary classes. (eg. storage, config, session)
	 * @param context Android activity calling the application.
	 */
	public synchronized void init(Context context) {
		// Runs once per instance; later calls are ignored even with a different context. The flag
		// is set first, so a step that throws is never retried.
		if (!initialized) {
			initialized = true;
			setAppContext(context);
			setFilesDir(context);
			config.initialize(context);
			initStorage(context);
			this.dataSource = createDataSource(context);
			createSession();
		}
	}
	
	public Storage getStorage() {
		return storage;
	}
	
	public DataSource createDataSource(Context context) {
		return new DataSource(context, new NetworkPolicy());
	}
	
	public DataSource getDataSource() {
		return dataSource;
	}

	public void setFilesDir(Context context) {
		filesDir = context.getFilesDir();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Get length of time to wait before retrying requests.
	 *
	 * @return time in milliseconds
	 */
	public int getRetryDelayMillis() {
		// Returns the milliseconds left until retryUntil, and clears both fields once that time
		// has passed.
		if (retryDelay == 0 || retryUntil == 0) {
			return 0;
		}

		long now = System.currentTimeMillis();
		if (now >= retryUntil) {
			retryDelay = 0;
			retryUntil = 0;
			return 0;
		} else {
			return (int) (retryUntil - now);
		}
	}

	public EventQueue getStore() {
		return store;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Requires init to have run, since only createSession sets the session.
	 */
	public void finish() {
		getSession().end();
		finished = true;
	}

	public void initStorage(Context context) {
		storage = new Storage(context);
	}

	public Context getAppContext() {
		return appContext;
	}

	public void createSession() {
		session = new Session();
	}

	public void setRetryDelay(int delaySeconds) {
		// Cap the delay at the configured maximum
		int maxRetryDelaySeconds = settings.getInt(
				"debug.noRetryTTLMax", 300000);
		// Caps the delay, then stores it in milliseconds, e.g. 5 gives retryDelay 5000 and
		// retryUntil now plus 5000. Zero clears any pending wait.
		delaySeconds = delaySeconds > maxRetryDelaySeconds ? maxRetryDelaySeconds
				: delaySeconds;

		if (delaySeconds == 0) {
			retryDelay = 0;
			retryUntil = 0;
		} else {
			retryDelay = delaySeconds * 1000;
			retryUntil = System.currentTimeMillis() + retryDelay;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAppContext(Context context) {
		// Holds the application context rather than the caller's, so no activity is retained.
		appContext = context.getApplicationContext();
	}

	public File getFilesDir() {
		return this.filesDir;
	}
}
