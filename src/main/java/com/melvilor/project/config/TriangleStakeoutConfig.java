/*
 * Persists one display flag, whether all triangles are shown, to ConfigTriangleStakeout.ini in the
 * project's config directory through a lazily created shared instance. The public methods speak in
 * terms of hiding, so the hidden state is the negation of the stored flag.
 */
package com.melvilor.project.config;

import com.melvilor.base.PropertyFile;
import com.melvilor.project.ProjectManager;

public class TriangleStakeoutConfig {
    private static TriangleStakeoutConfig instance;
    private boolean displayAllTriangle = true;
    private PropertyFile ini = new PropertyFile();

    public static TriangleStakeoutConfig getInstance() {
        if (instance == null)
            instance = new TriangleStakeoutConfig();

        return instance;
    }

    /**
     * Same effect as setTriangleHidden(true).
     */
    public void clearDisplayAllTriangle() {
        this.displayAllTriangle = false;
    }

    public boolean isTriangleHidden() {
        return !this.displayAllTriangle;
    }

    public boolean load() {
        // Before reading, the flag is restored to its field default of true,
        // so a missing file leaves triangles shown.
        this.displayAllTriangle = true;

        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTriangleStakeout.ini";

        if (!this.ini.load(sFile))
            return false;

        this.ini.getString("[Version]");

        // The file stores the shown flag, not the hidden one, so a stored true means the triangles
        // are visible.
        this.displayAllTriangle = this.ini.getBoolean("[DisplayAllTriangle]");

        return true;
    }

    public boolean save() {
        String sFile = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTriangleStakeout.ini";

        String sValue = "V1.0.0";
        this.ini.putString("[Version]", sValue);

        this.ini.putBoolean("[DisplayAllTriangle]", this.displayAllTriangle);

        return this.ini.save(sFile);
    }

    public void setTriangleHidden(boolean bHidden) {
        this.displayAllTriangle = !bHidden;
    }
}
