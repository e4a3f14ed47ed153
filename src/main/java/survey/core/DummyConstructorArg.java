package survey.core;

/**
 * Marker argument of VisualSurvey's holder constructor.
 */
public final class DummyConstructorArg {
}
