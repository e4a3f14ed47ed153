/*
 * Declares a subclass of MainPointSurveyActivity that adds no members and changes no inherited
 * behaviour.
 */
package com.melvilor.survey;

public class MainPointSurveyActivity_Map extends MainPointSurveyActivity
{

}
