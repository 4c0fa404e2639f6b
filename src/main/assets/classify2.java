/**
 * The same four cids and names as classify, with no groups under any.
 */
[
  {
    "cid": 1,
    "name": "食品",
    "data": []
  },
  {
    "cid": 2,
    "name": "家居",
    "data": []
  },
  {
    "cid": 3,
    "name": "数码",
    "data": []
  },
  {
    "cid": 4,
    "name": "文具",
    "data": []
  }
]
