package norsavia.core;

import com.dorrarex.components.io.FileUtils2;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.licensing.LicenseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

// Loads the licence that the licence server granted, kept as its JSON in the licence folder; without one (or with
// one that cannot be read) the data is empty.
public final class LicenseDataLoader {
    public static final String LICENSE_FILE = "license.json";

    private final LicenseEnvironment environment;

    public LicenseDataLoader(LicenseEnvironment environment) {
        this.environment = environment;
    }

    public LicenseData load() {
        File file = new File(environment.getLicenseDir(), LICENSE_FILE);
        JSONObject licence = new JSONObject();
        if (file.isFile()) {
            try {
                licence = new JSONObject(FileUtils2.readFileToString(file.getPath()));
            } catch (IOException | JSONException ignored) {
            }
        }
        return new LicenseData(licence);
    }
}
