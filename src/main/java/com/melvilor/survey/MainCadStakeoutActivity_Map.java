/*
 * Declares a subclass of MainCadStakeoutActivity that adds no members and changes no inherited
 * behaviour.
 */
package com.melvilor.survey;

public class MainCadStakeoutActivity_Map extends MainCadStakeoutActivity
{

}
