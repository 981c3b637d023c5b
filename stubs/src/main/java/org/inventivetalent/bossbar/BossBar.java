/*
 * Progress changes only a field; no player's screen updates.
 */
package org.inventivetalent.bossbar;

import com.google.gson.JsonObject;

import net.md_5.bungee.api.chat.TextComponent;

/** Stand-in for the boss-bar library's BossBar: a bar's text, colour and progress. */
public class BossBar {

    private final TextComponent message;
    private final BossBarAPI.Color color;
    private float progress;

    BossBar(TextComponent message, BossBarAPI.Color color, float progress) {
        this.message = message;
        this.color = color;
        this.progress = progress;
    }

    /** The text as JSON, {"text":"..."}. */
    public String getMessage() {
        JsonObject json = new JsonObject();
        json.addProperty("text", message.getText());
        return json.toString();
    }

    public BossBarAPI.Color getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
