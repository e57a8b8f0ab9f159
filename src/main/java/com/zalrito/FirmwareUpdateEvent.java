package com.zalrito;

import java.util.EventObject;

/**
 * One step of an update: a message (null for a step within a stage), the progress within the
 * current stage and the overall progress, each from 0.0 to 1.0.
 */
public class FirmwareUpdateEvent extends EventObject
{
  private final String message;
  private final double subProgress;
  private final double overallProgress;

  public FirmwareUpdateEvent(Object source, String message, double subProgress, double overallProgress)
  {
    super(source);
    this.message = message;
    // Stored as given; nothing here keeps the progress values within 0.0 to 1.0.
    this.subProgress = subProgress;
    this.overallProgress = overallProgress;
  }

  /**
   * Null for a step within a stage.
   */
  public String getMessage()
  {
    return message;
  }

  public double getSubProgress()
  {
    return subProgress;
  }

  public double getOverallProgress()
  {
    return overallProgress;
  }
}
