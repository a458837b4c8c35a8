package moves

import move.Move

/** Cell changes applied together. */
class MoveBatch(val moves: List<Move>)
