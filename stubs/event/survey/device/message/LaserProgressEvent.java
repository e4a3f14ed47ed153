package event.survey.device.message;

/**
 * Stand-in for the laser (INS) sampling progress event of the ZX laser cross survey screen
 * (LaserCrossSurveyActivity_ZX listens for it). The instrument code that would post it (parsing
 * the ZX laser progress reply) is not in the tree; nothing posts this event, so the screen's
 * progress bar stays hidden. Carries the progress in percent (below 0: no progress to show).
 */
public class LaserProgressEvent
{
	private final int progress;

	public LaserProgressEvent(int progress)
	{
		this.progress = progress;
	}

	public int getProgress()
	{
		return progress;
	}
}
