package app.util;

import app.model.feed.Event;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

/**
 * Captures the Set<Event> type; EventSaver reads it through getType().
 */
public final class ContactSetToken extends TypeToken<Set<Event>> {

}
