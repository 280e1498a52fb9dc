package app.util;

import app.model.feed.Event;

import java.util.Set;

/**
 * Captures the Set<Event> type; EventSaver reads it through field b.
 */
public final class ContactSetToken extends j.c.e.b0.a<Set<Event>> {

}
