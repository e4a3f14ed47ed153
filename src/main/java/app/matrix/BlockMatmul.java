/*
 * Multiplies rectangular regions (views) of block-major matrices and writes each product into a
 * region of an output matrix, splitting every view into tiles of at most blockSize per side. Each
 * method hands one tile row of the left view (one tile column when the left operand is read
 * transposed) to Parallel.forRange. It then walks the tiles of the right view and of the shared
 * inner dimension, turns tile coordinates into flat offsets with the row * columns + col * height
 * rule, and passes them to a BlockKernels routine. The NN, TN and NT suffixes say which operand is
 * read transposed and pick the matching kernel family. The plain variants start each output tile
 * with a Set kernel and use Add for the rest, while the Add and Combine variants call one kernel
 * for every inner tile; only matmulNN calls MatmulChecks.
 */
package app.matrix;

import app.matrix.core.Matrix;

import app.matrix.core.MatrixView;

import concurrent.util.Parallel;

/**
 * Blocked matrix products over matrix views. Matrices are stored block-major:
 * the block at (row, col) with height h starts at row * columns + col * h.
 */
public class BlockMatmul {

    /**
     * Output row i of the view pairs with left row rowStart + i, and output column j pairs with
     * right column colStart + j. Left column c pairs with right row c - lMatview.colStart +
     * rMatview.rowStart.
     */
    public static void matmulNN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {
        // Validation happens once, before any tile is scheduled.
        MatmulChecks.checkArguments(blockSize, lMatview, rMatview, oMatview);
        // Each task gets the first row lBlock of one left tile row, stepping by blockSize from
        // rowStart; for rows 0..10 and blockSize 4 the tasks start at 0, 4 and 8. A task writes
        // only its own band of output rows, so tasks never write the same output tile.
        Parallel.forRange(
                lMatview.rowStart, lMatview.rowEnd, blockSize,
                lBlock -> {
                    // Offset of this tile row inside the left view, which is also its row offset
                    // inside the output view.
                    int lBlockRowOffset = lBlock - lMatview.rowStart;
                    // Clamps the last tile to the view's end: with rowEnd 10 and blockSize 4 the
                    // tile at 8 has height 2, and that height is the h in every output and left
                    // offset of this tile row.
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.rowEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        // Output tile at row lBlockRowOffset + oMatview.rowStart and column
                        // rBlockColOffset + oMatview.colStart, with height lBlockEffectiveSize.
                        // With 10 output columns, row 4, column 8 and height 4 it starts at 4 * 10
                        // + 8 * 4 = 72: the 4-row band above takes 40 entries and the two 4x4
                        // tiles to its left take 32.
                        int oBlockOffset = (lBlockRowOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        // Walks the inner dimension along the left view's columns; if the view has
                        // no columns this loop never runs and the output tile is left as it was,
                        // not even set.
                        for (int blockSum = lMatview.colStart; blockSum < lMatview.colEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.colEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            // Left tile at row lBlock (lBlockRowOffset + rowStart equals lBlock)
                            // and absolute column blockSum, with the tile row's height as h.
                            int lBlockOffset = (lBlockRowOffset + lMatview.rowStart) * ((Matrix) lMatview.matrix).columns + blockSum*lBlockEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.colStart;
                            // The right tile's row is the same inner position moved into the right
                            // view's rows, and its height is the inner tile size because this tile
                            // spans exactly those rows.
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + rBlock*blockSumEffectiveSize;

                            // Only the first inner tile goes to the Set kernel and every later one
                            // to the Add kernel, so the Set call has to stay on the loop's first
                            // step for the tile's later sums to build on it.
                            if (blockSum == lMatview.colStart) {
                                BlockKernels.multiplySetNN(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        lBlockEffectiveSize, blockSumEffectiveSize, rBlockEffectiveSize);
                            } else {
                                // Sizes are passed as left tile height, inner tile size, right
                                // tile width, the same order as in the Set call.
                                BlockKernels.multiplyAddNN(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        lBlockEffectiveSize, blockSumEffectiveSize, rBlockEffectiveSize);
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same tiling and offsets as matmulNN, but every inner tile goes to multiplyCombineNN
     * with no Set step first, so the output tile's prior contents are never overwritten by a Set
     * call here; no argument check is made.
     */
    public static void matmulCombineNN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview){
        Parallel.forRange(
                lMatview.rowStart, lMatview.rowEnd, blockSize,
                lBlock -> {
                    int lBlockRowOffset = lBlock - lMatview.rowStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.rowEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        int oBlockOffset = (lBlockRowOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        for (int blockSum = lMatview.colStart; blockSum < lMatview.colEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.colEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            int lBlockOffset = (lBlockRowOffset + lMatview.rowStart) * ((Matrix) lMatview.matrix).columns + blockSum*lBlockEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.colStart;
                            // rBlockColOffset + rMatview.colStart is just rBlock, the absolute
                            // right column, so this is the same offset that matmulNN uses.
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + (rBlockColOffset + rMatview.colStart)*blockSumEffectiveSize;



                            // Called once per pair of output tile and inner tile. With an inner
                            // dimension of 10 and blockSize 4, each output tile gets three calls
                            // with inner sizes 4, 4 and 2.
                            BlockKernels.multiplyCombineNN(
                                    ((Matrix) lMatview.matrix).data,
                                    ((Matrix) rMatview.matrix).data,
                                    ((Matrix) oMatview.matrix).data,
                                    lBlockOffset, rBlockOffset, oBlockOffset,
                                    lBlockEffectiveSize, blockSumEffectiveSize, rBlockEffectiveSize);

                        }
                    }
                });
    }

    /**
     * The left operand is read transposed: tasks step over the left view's columns, which become
     * output rows. The inner dimension runs along the left view's rows, paired with the right
     * view's rows from its rowStart.
     */
    public static void matmulCombineTN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {
        Parallel.forRange(
                lMatview.colStart, lMatview.colEnd, blockSize,
                lBlock -> {
                    // Offset of this left column tile inside its view; below it is added to
                    // oMatview.rowStart, because these columns become output rows.
                    int lBlockColOffset = lBlock - lMatview.colStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.colEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        // The output tile's height is the width of the left column tile, since
                        // those left columns are the output rows.
                        int oBlockOffset = (lBlockColOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        // Each step is one tile of rows shared by the left and right views.
                        for (int blockSum = lMatview.rowStart; blockSum < lMatview.rowEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.rowEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            // Left tile at absolute row blockSum and absolute column lBlock, whose
                            // height is the inner tile size, because here the tile's rows are the
                            // inner dimension. With 8 columns, blockSum 4, lBlock 4 and inner size
                            // 4 it starts at 4 * 8 + 4 * 4 = 48.
                            int lBlockOffset = blockSum * ((Matrix) lMatview.matrix).columns + (lBlockColOffset + lMatview.colStart)*blockSumEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.rowStart;
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + (rBlockColOffset + rMatview.colStart)*blockSumEffectiveSize;



                            // Sizes are the left tile's stored height (inner size), its width
                            // (output rows), then the right tile's width, unlike the NN kernels,
                            // whose first size is the output row count.
                            BlockKernels.multiplyCombineTN(
                                    ((Matrix) lMatview.matrix).data,
                                    ((Matrix) rMatview.matrix).data,
                                    ((Matrix) oMatview.matrix).data,
                                    lBlockOffset, rBlockOffset, oBlockOffset,
                                    blockSumEffectiveSize, lBlockEffectiveSize, rBlockEffectiveSize);
                        }
                    }
                }
        );
    }

    /**
     * Calls the Add kernel for every inner tile with no Set call first, so, unlike matmulNN,
     * nothing overwrites what the output tile already holds; no argument check is made.
     */
    public static void matmulAddNN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {

        Parallel.forRange(
                lMatview.rowStart, lMatview.rowEnd, blockSize,
                lBlock -> {
                    int lBlockRowOffset = lBlock - lMatview.rowStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.rowEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        int oBlockOffset = (lBlockRowOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        for (int blockSum = lMatview.colStart; blockSum < lMatview.colEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.colEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            int lBlockOffset = (lBlockRowOffset + lMatview.rowStart) * ((Matrix) lMatview.matrix).columns + blockSum*lBlockEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.colStart;
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + (rBlockColOffset + rMatview.colStart)*blockSumEffectiveSize;



                            // The same call serves every inner tile, the first included, which is
                            // the only difference from the inner loop of matmulNN.
                            BlockKernels.multiplyAddNN(
                                    ((Matrix) lMatview.matrix).data,
                                    ((Matrix) rMatview.matrix).data,
                                    ((Matrix) oMatview.matrix).data,
                                    lBlockOffset, rBlockOffset, oBlockOffset,
                                    lBlockEffectiveSize, blockSumEffectiveSize, rBlockEffectiveSize);

                        }
                    }
                });
    }

    /**
     * Transposed-left form of matmulAddNN: tiles and offsets match matmulCombineTN, and every
     * inner tile goes to multiplyAddTN.
     */
    public static void matmulAddTN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {
        Parallel.forRange(
                lMatview.colStart, lMatview.colEnd, blockSize,
                lBlock -> {
                    int lBlockColOffset = lBlock - lMatview.colStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.colEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        int oBlockOffset = (lBlockColOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        // If the left view has no rows, no kernel is called and the output tile
                        // stays unchanged.
                        for (int blockSum = lMatview.rowStart; blockSum < lMatview.rowEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.rowEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            // The height is the inner tile size, as in matmulCombineTN, and the
                            // kernel's size order below follows this same left-tile shape.
                            int lBlockOffset = blockSum * ((Matrix) lMatview.matrix).columns + (lBlockColOffset + lMatview.colStart)*blockSumEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.rowStart;
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + (rBlockColOffset + rMatview.colStart)*blockSumEffectiveSize;



                            BlockKernels.multiplyAddTN(
                                    ((Matrix) lMatview.matrix).data,
                                    ((Matrix) rMatview.matrix).data,
                                    ((Matrix) oMatview.matrix).data,
                                    lBlockOffset, rBlockOffset, oBlockOffset,
                                    blockSumEffectiveSize, lBlockEffectiveSize, rBlockEffectiveSize);

                        }
                    }
                });
    }

    /**
     * The TN counterpart of matmulNN: the first inner tile of each output tile goes to the Set
     * kernel and the rest are added, with no MatmulChecks call.
     */
    public static void matmulTN(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {
        Parallel.forRange(
                lMatview.colStart, lMatview.colEnd, blockSize,
                lBlock -> {
                    int lBlockColOffset = lBlock - lMatview.colStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.colEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    for (int rBlock = rMatview.colStart; rBlock < rMatview.colEnd; rBlock += blockSize) {
                        int rBlockColOffset = rBlock - rMatview.colStart;
                        int oBlockOffset = (lBlockColOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockColOffset + oMatview.colStart)*lBlockEffectiveSize;
                        int rBlockEnd = Math.min(rBlock + blockSize, rMatview.colEnd);
                        int rBlockEffectiveSize = rBlockEnd - rBlock;

                        for (int blockSum = lMatview.rowStart; blockSum < lMatview.rowEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.rowEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            int lBlockOffset = blockSum * ((Matrix) lMatview.matrix).columns + (lBlockColOffset + lMatview.colStart)*blockSumEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.rowStart;
                            int rBlockOffset = (blockSumOffset + rMatview.rowStart) * ((Matrix) rMatview.matrix).columns + (rBlockColOffset + rMatview.colStart)*blockSumEffectiveSize;



                            // The first step is tested against lMatview.rowStart because in this
                            // form the inner loop runs over left rows, not columns.
                            if (blockSum == lMatview.rowStart) {
                                BlockKernels.multiplySetTN(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        blockSumEffectiveSize, lBlockEffectiveSize, rBlockEffectiveSize);
                            } else {
                                BlockKernels.multiplyAddTN(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        blockSumEffectiveSize, lBlockEffectiveSize, rBlockEffectiveSize);
                            }
                        }
                    }
                });
    }

    /**
     * The right operand is read transposed: the right view's rows become output columns, and the
     * inner dimension pairs the left view's columns with the right view's columns.
     */
    public static void matmulNT(int blockSize, MatrixView lMatview, MatrixView rMatview, MatrixView oMatview) {

        Parallel.forRange(
                lMatview.rowStart, lMatview.rowEnd, blockSize,
                lBlock -> {
                    int lBlockRowOffset = lBlock - lMatview.rowStart;
                    int lBlockEnd = Math.min(lBlock + blockSize, lMatview.rowEnd);
                    int lBlockEffectiveSize = lBlockEnd - lBlock;
                    // Steps over the right view's rows instead of its columns; each tile of rows
                    // fills one output column tile.
                    for (int rBlockRow = rMatview.rowStart; rBlockRow < rMatview.rowEnd; rBlockRow += blockSize) {
                        int rBlockRowEnd = Math.min(rBlockRow + blockSize, rMatview.rowEnd);
                        int rBlockRowEffectiveSize = rBlockRowEnd - rBlockRow;
                        // The output column is this tile's row offset inside the right view plus
                        // oMatview.colStart, and the height is still the left tile's height. With
                        // right rowStart 2, rBlockRow 6, output colStart 0, height 4, output row 0
                        // and 12 columns the tile starts at 0 * 12 + 4 * 4 = 16.
                        int oBlockOffset = (lBlockRowOffset + oMatview.rowStart) * ((Matrix) oMatview.matrix).columns + (rBlockRow - rMatview.rowStart + oMatview.colStart)*lBlockEffectiveSize;

                        for (int blockSum = lMatview.colStart; blockSum < lMatview.colEnd; blockSum += blockSize) {
                            int blockSumEnd = Math.min(blockSum + blockSize, lMatview.colEnd);
                            int blockSumEffectiveSize = blockSumEnd - blockSum;

                            int lBlockOffset = (lBlockRowOffset + lMatview.rowStart) * ((Matrix) lMatview.matrix).columns + blockSum*lBlockEffectiveSize;
                            int blockSumOffset = blockSum - lMatview.colStart;
                            // Right tile at absolute row rBlockRow and column blockSumOffset +
                            // rMatview.colStart, with height rBlockRowEffectiveSize because the
                            // tile's rows are the right view's rows.
                            int rBlockOffset = rBlockRow*((Matrix) rMatview.matrix).columns + (blockSumOffset + rMatview.colStart)*rBlockRowEffectiveSize;

                            if (blockSum == lMatview.colStart) {
                                // Sizes are left height, inner size, then the right row tile's
                                // size, which becomes the output tile's width.
                                BlockKernels.multiplySetNT(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        lBlockEffectiveSize, blockSumEffectiveSize, rBlockRowEffectiveSize);
                            } else {
                                BlockKernels.multiplyAddNT(
                                        ((Matrix) lMatview.matrix).data,
                                        ((Matrix) rMatview.matrix).data,
                                        ((Matrix) oMatview.matrix).data,
                                        lBlockOffset, rBlockOffset, oBlockOffset,
                                        lBlockEffectiveSize, blockSumEffectiveSize, rBlockRowEffectiveSize);
                            }
                        }
                    }
                });
    }
}
