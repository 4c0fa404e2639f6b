[
  {
    "cid": 1,
    "name": "女装",
    "data": []
  },
  {
    "cid": 2,
    "name": "男装",
    "data": []
  },
  {
    "cid": 3,
    "name": "美食",
    "data": []
  },
  {
    "cid": 4,
    "name": "美妆",
    "data": []
  },
  {
    "cid": 5,
    "name": "数码",
    "data": []
  },
  {
    "cid": 6,
    "name": "居家",
    "data": []
  }
]