package com.zalrito;

import java.util.EventListener;

/**
 * Told of each step of a firmware or calibration update.
 */
public interface FirmwareUpdateListener extends EventListener
{
  /**
   * Called once for each step, with a null message for a step within a stage.
   */
  void firmwareUpdateProgress(FirmwareUpdateEvent event);
}
