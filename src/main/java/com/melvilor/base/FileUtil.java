package com.melvilor.base;

/**
 * File and folder helpers under the name part of the code uses: every helper of FileUtils.
 */
public class FileUtil extends FileUtils
{
}
