package app.main;

/** The placeholder item behind the settings list's single row. */
public class SettingItem {
}
