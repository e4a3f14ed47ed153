package com.melvilor.project.format.gps;

/**
 * @brief  Base class of the GPX writer
 *
 */
public class FormatBase {

}
