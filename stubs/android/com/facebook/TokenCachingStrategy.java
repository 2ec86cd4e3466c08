package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 token cache (com.facebook.TokenCachingStrategy), which no
 * registry serves. Only the type, which Session.restoreSession takes; the app passes null.
 */
public abstract class TokenCachingStrategy {
}
