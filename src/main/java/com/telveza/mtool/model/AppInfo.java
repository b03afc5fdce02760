/*
 * Serializable holder for one installed package's display data: icon, label, system flag,
 * installer package name and installer label. AppUtils fills it through the setters, and callers
 * read it back through the getters.
 */
package com.telveza.mtool.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {

    Drawable icon;
    String packageName;
    CharSequence label;
    /**
     * True when the package's application flags include FLAG_SYSTEM.
     */
    boolean system;
    /**
     * Stays null when the installer lookup gives a null or empty name, because the loader then
     * skips setInstaller.
     */
    String installer;
    /**
     * The installer package's display label, or a localized unknown string when no installer
     * package can be found.
     */
    CharSequence installerLabel;

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystem() {
        return system;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getInstaller() {
        return installer;
    }

    public CharSequence getInstallerLabel() {
        return installerLabel;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public void setInstallTime(long installTime) {
    }

    public void setVersionName(String versionName) {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public void setInstallerLabel(CharSequence installerLabel) {
        this.installerLabel = installerLabel;
    }
}
