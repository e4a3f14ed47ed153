/*
 * Declares VersionPara as an empty class with no members, state or behavior.
 */
package com.rentalix.core.para.setting

class VersionPara {
}
