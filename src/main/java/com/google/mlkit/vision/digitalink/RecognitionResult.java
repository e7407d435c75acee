package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

/** The recognition result for digital ink inputs. */
public class RecognitionResult {

  private final List<RecognitionCandidate> candidates;

  /** Creates a new {@link RecognitionResult} object. */
  public RecognitionResult(@RecentlyNonNull List<RecognitionCandidate> candidates) {
    // Keeps the caller's list itself rather than a copy, so later changes to it show through
    // getCandidates.
    this.candidates = candidates;
  }

  /** Get a list of recognition candidates. */
  public List<RecognitionCandidate> getCandidates() {
    return candidates;
  }
}
